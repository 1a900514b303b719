package org.rensatix.viewer;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * Root node of the viewer's outline: the records of the open policy.
 */
public class CustomerRootNode extends AbstractNode {

    /**
     * The same string serves as node name and display name.
     */
    public CustomerRootNode(Children children, String name) {
        super(children);
        setName(name);
        setDisplayName(name);
    }
}
