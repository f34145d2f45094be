// Stand-in for Firebase's component container handed to component factories.
package com.google.firebase.components;

/**
 * A class with no members here, whereas Firebase's container is an interface with lookup methods.
 */
public class ComponentContainer {
}
