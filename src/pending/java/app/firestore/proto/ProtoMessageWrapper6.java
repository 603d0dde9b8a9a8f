/*
 * Final D2_2 subclass implementing ProtoMessageMarker; its constructor forwards the L2_2 instance
 * to super.
 */
package app.firestore.proto;

import com.google.protobuf.D2_2;
import com.google.protobuf.L2_2;

public final class ProtoMessageWrapper6 extends D2_2
    implements ProtoMessageMarker {
  public ProtoMessageWrapper6(L2_2 instance) {
        super(instance);
      }

}
