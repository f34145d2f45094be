// Stand-in for the metrics builder the event store fills: c namespace, d store or window, e source list, f global state.
package com.google.firebase.messaging;

public class b0_2 {
    public Object c;
    public Object d;
    public Object e;
    public Object f;
}
