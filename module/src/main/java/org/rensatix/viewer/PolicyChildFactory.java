/*
 * Turns a list of Policy objects into leaf nodes for a NetBeans node tree. The factory hands each
 * policy to the tree as a key, in list order, and each key becomes a PolicyBeanNode. That node
 * shows the bean's introspected properties plus a read-only description, is labelled by polnum and
 * number, and offers the actions registered under Actions/NodeAction. Each node's lookup holds its
 * Policy, so those actions can find it.
 */
package org.rensatix.viewer;

import demo.Policy;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.BeanNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.Exceptions;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;

public class PolicyChildFactory extends ChildFactory<Policy> {

    /**
     * Held by reference, not copied, so each later call to createKeys reads the list as it is at
     * that moment.
     */
    private List<Policy> resultList;

    public PolicyChildFactory(List<Policy> resultList) {
        this.resultList = resultList;
    }

    @Override
    protected boolean createKeys(List<Policy> list) {
        for (Policy k : resultList) {
            list.add(k);
        }

        // Returning true marks the key list as complete in one pass; an empty resultList yields no
        // children.
        return true;
    }

    @Override
    protected Node createNodeForKey(Policy k) {

        try {
            return new PolicyBeanNode(k);
        } catch (IntrospectionException ex) {
            Exceptions.printStackTrace(ex);
        } 
        // On introspection failure the trace is printed and null returned, which leaves that
        // policy without a node.
        return null;

    }

    public class PolicyBeanNode extends BeanNode {

        /**
         * Captured once in the constructor; later changes to the bean's description do not reach
         * the sheet.
         */
        private String state;

        public Object getmyBean() {
            return super.getBean();
        }

        @Override
        protected Sheet createSheet() {
            Sheet sheet = super.createSheet();
            Sheet.Set set = sheet.get(Sheet.PROPERTIES);
            // Creates the Properties set if the default sheet lacks one, so the description always
            // has a set to join.
            if (set == null) {
                set = Sheet.createPropertiesSet();
                sheet.put(set);
            }

            // Read-only "description" property backed by the cached description text
            Node.Property state = new PropertySupport.ReadOnly<String>(
                    "description", String.class, "description", "description") {
                @Override
                public String getValue() throws IllegalAccessException, InvocationTargetException {
                    return PolicyBeanNode.this.state;
                }
            };
            // Hides the custom editor button for this property.
            state.setValue("suppressCustomEditor", Boolean.TRUE);

            set.put(state);

            return sheet;
        }


        public PolicyBeanNode(Policy key) throws IntrospectionException {
            super(key, Children.LEAF, Lookups.singleton(key));
            // String.valueOf turns a null description into the text "null" rather than throwing.
            state = String.valueOf(key.getDescription());
            // For polnum 7 and number 3 the label is Policy-7Record-3.
            setDisplayName("Policy-" + key.getPolnum()+"Record-"+key.getNumber());
        setShortDescription("Policy-"+key.getPolnum()+ "Record-"+key.getNumber());
        }


        @Override
        public Action[] getActions(boolean context) {
            // The context flag is ignored; the node always offers whatever actions are registered
            // in that folder.
            List<? extends Action> lookupAll = Utilities.actionsForPath(
                    "Actions/NodeAction");
            return lookupAll.toArray(new Action[lookupAll.size()]);
        }
    }

}
