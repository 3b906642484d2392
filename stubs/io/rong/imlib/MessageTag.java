// Stand-in for the Rong IM client library's io.rong.imlib.MessageTag: names a message content type
// (its object name on the wire) and how the client stores it.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** The object name, e.g. "RC:TxtMsg". */
    String value();

    /** Bit 1: kept in the local history; bit 2: counted as unread (3 = both). */
    int flag();
}
