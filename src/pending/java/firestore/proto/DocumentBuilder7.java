/*
 * Defines a non-extendable class extending D2_2 whose single constructor hands its default
 * instance unchanged to the superclass.
 */
package firestore.proto;

import com.google.protobuf.D2_2;
import com.google.protobuf.L2_2;
import com.google.protobuf.O3_2;

public final class DocumentBuilder7 extends D2_2
    implements
    O3_2 {
  public DocumentBuilder7(
      L2_2 defaultInstance) {
    super(defaultInstance);
  }
}
