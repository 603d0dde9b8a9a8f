/*
 * Holds one mutable, untyped items list, created empty with each instance.
 */
package app.visibility;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ObstructionRegistry {

    public final ArrayList items = new ArrayList();

    static {
        Pattern.compile("^[a-zA-Z0-9 ]+$");
    }
}
