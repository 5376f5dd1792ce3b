// Stand-in for com.zhuinden:service-tree 1.6.1 (not served by the package registry): only the
// members the app calls, with the library's semantics.
package com.zhuinden.servicetree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree of nodes, each identified by a key and holding services by name. A service is looked up
 * in its node first and then up the parent chain to the hidden root, whose services are set with
 * {@link #registerRootService(String, Object)}.
 */
public class ServiceTree {
    private final Node root;
    private final Map<Object, Node> nodes = new LinkedHashMap<>();

    public ServiceTree() {
        root = new Node(this, null, ServiceTree.class.getName() + ".ROOT");
    }

    /** Binds the service on the tree root, so every node can find it. */
    public void registerRootService(String name, Object service) {
        root.bindService(name, service);
    }

    public boolean hasNodeWithKey(Object key) {
        return nodes.containsKey(key);
    }

    /** @throws IllegalStateException if no node has this key */
    public Node getNode(Object key) {
        Node node = nodes.get(key);
        if (node == null) {
            throw new IllegalStateException("Node with key [" + key + "] does not exist!");
        }
        return node;
    }

    /** A new node whose parent is the tree root. */
    public Node createRootNode(Object key) {
        return createChildNode(root, key);
    }

    private Node createChildNode(Node parent, Object key) {
        if (nodes.containsKey(key)) {
            throw new IllegalArgumentException("A node with key [" + key + "] already exists!");
        }
        Node node = new Node(this, parent, key);
        parent.children.add(node);
        nodes.put(key, node);
        return node;
    }

    public static final class Node {
        private final ServiceTree tree;
        private final Node parent;
        private final Object key;
        private final Map<String, Object> services = new HashMap<>();
        private final List<Node> children = new ArrayList<>();

        private Node(ServiceTree tree, Node parent, Object key) {
            this.tree = tree;
            this.parent = parent;
            this.key = key;
        }

        /**
         * Looks in this node, then in each parent up to the root.
         *
         * @throws IllegalArgumentException if no node on the way has the service
         */
        @SuppressWarnings("unchecked")
        public <T> T getService(String name) {
            for (Node node = this; node != null; node = node.parent) {
                if (node.services.containsKey(name)) {
                    return (T) node.services.get(name);
                }
            }
            throw new IllegalArgumentException("The service [" + name + "] does not exist in the chain of [" + key + "]!");
        }

        public Node bindService(String name, Object service) {
            services.put(name, service);
            return this;
        }

        /** Removes this node and all its descendants from the tree. */
        public void removeNodeAndChildren() {
            for (Node child : new ArrayList<>(children)) {
                child.removeNodeAndChildren();
            }
            if (parent != null) {
                parent.children.remove(this);
                tree.nodes.remove(key);
            }
        }
    }
}
