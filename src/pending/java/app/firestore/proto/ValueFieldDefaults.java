package app.firestore.proto;

import com.google.firestore.v1.Value;
import com.google.protobuf.F3;
import com.google.protobuf.S5_2;

/**
 * Abstract, so never instantiated; the constant is built once at class load.
 */
public abstract class ValueFieldDefaults {
  // Default entry for a map with string keys and Value messages.
  public static final F3 stringValueDescriptor =
      F3.newDefaultInstance(S5_2.STRING, "", S5_2.MESSAGE, Value.getDefaultInstance());
}
