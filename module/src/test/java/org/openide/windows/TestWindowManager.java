/*
 * Window manager for tests that passes each method it overrides to a DummyWindowManager it owns,
 * except findTopComponent, which it answers from its own id map. Tests fill that map through
 * register, so a lookup by id returns exactly the instance registered and null for any other id.
 * Opening, closing, modes, workspaces and listeners all stay with the delegate, so registering a
 * window changes only what findTopComponent sees.
 */
package org.openide.windows;

import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import javax.swing.Action;
import org.openide.nodes.Node;

/**
 * Test window manager: the plain DummyWindowManager (each window in a frame of its own) that also finds the
 * windows registered by their preferred id, as the platform's window system does.
 */
public class TestWindowManager extends WindowManager {

    /**
     * Receives every call below except findTopComponent; because this class shares the delegate's
     * package, the protected methods can be called on it directly.
     */
    private final DummyWindowManager dummy = new DummyWindowManager();
    /**
     * Holds at most one window per id and is read only by findTopComponent.
     */
    private final Map<String, TopComponent> windows = new HashMap<>();

    /**
     * A second call with the same id replaces the earlier window, and registering null makes the
     * id look unregistered again.
     */
    public void register(String id, TopComponent tc) {
        windows.put(id, tc);
    }

    @Override
    public TopComponent findTopComponent(String id) {
        // The delegate is never asked, so a window that was opened but not registered cannot be
        // found by id here.
        return windows.get(id);
    }

    @Override
    public Mode findMode(String name) {
        return dummy.findMode(name);
    }

    @Override
    public Mode findMode(TopComponent tc) {
        return dummy.findMode(tc);
    }

    @Override
    public Set<? extends Mode> getModes() {
        return dummy.getModes();
    }

    @Override
    public Frame getMainWindow() {
        return dummy.getMainWindow();
    }

    @Override
    public void updateUI() {
        dummy.updateUI();
    }

    /**
     * This and the other protected topComponent calls compile only because this class is in the
     * same package as the delegate.
     */
    @Override
    protected Component createTopComponentManager(TopComponent tc) {
        return dummy.createTopComponentManager(tc);
    }

    @Override
    protected TopComponent.Registry componentRegistry() {
        return dummy.componentRegistry();
    }

    @Override
    public Workspace createWorkspace(String name, String displayName) {
        return dummy.createWorkspace(name, displayName);
    }

    @Override
    public Workspace findWorkspace(String name) {
        return dummy.findWorkspace(name);
    }

    @Override
    public Workspace[] getWorkspaces() {
        return dummy.getWorkspaces();
    }

    @Override
    public void setWorkspaces(Workspace[] workspaces) {
        dummy.setWorkspaces(workspaces);
    }

    @Override
    public Workspace getCurrentWorkspace() {
        return dummy.getCurrentWorkspace();
    }

    @Override
    public TopComponentGroup findTopComponentGroup(String name) {
        return dummy.findTopComponentGroup(name);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        dummy.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        dummy.removePropertyChangeListener(l);
    }

    /**
     * Open and close go to the delegate unchanged, so whether a window is shown does not depend on
     * register.
     */
    @Override
    protected void topComponentOpen(TopComponent tc) {
        dummy.topComponentOpen(tc);
    }

    @Override
    protected void topComponentClose(TopComponent tc) {
        dummy.topComponentClose(tc);
    }

    @Override
    protected void topComponentRequestActive(TopComponent tc) {
        dummy.topComponentRequestActive(tc);
    }

    @Override
    protected void topComponentRequestVisible(TopComponent tc) {
        dummy.topComponentRequestVisible(tc);
    }

    @Override
    protected void topComponentDisplayNameChanged(TopComponent tc, String name) {
        dummy.topComponentDisplayNameChanged(tc, name);
    }

    @Override
    protected void topComponentHtmlDisplayNameChanged(TopComponent tc, String name) {
        dummy.topComponentHtmlDisplayNameChanged(tc, name);
    }

    @Override
    protected void topComponentToolTipChanged(TopComponent tc, String tip) {
        dummy.topComponentToolTipChanged(tc, tip);
    }

    @Override
    protected void topComponentIconChanged(TopComponent tc, Image icon) {
        dummy.topComponentIconChanged(tc, icon);
    }

    @Override
    protected void topComponentActivatedNodesChanged(TopComponent tc, Node[] nodes) {
        dummy.topComponentActivatedNodesChanged(tc, nodes);
    }

    @Override
    protected boolean topComponentIsOpened(TopComponent tc) {
        return dummy.topComponentIsOpened(tc);
    }

    @Override
    protected Action[] topComponentDefaultActions(TopComponent tc) {
        return dummy.topComponentDefaultActions(tc);
    }

    /**
     * The id comes from the delegate and need not match the one given to register; a test must
     * register under the id it later looks up.
     */
    @Override
    protected String topComponentID(TopComponent tc, String preferredId) {
        return dummy.topComponentID(tc, preferredId);
    }
}
