/*
 * Final D2_2 subclass implementing O3_2; its one constructor passes the L2_2 instance to super
 * unchanged.
 */
package app.firestore.proto;

import com.google.protobuf.D2_2;
import com.google.protobuf.L2_2;
import com.google.protobuf.O3_2;

public final class ProtoMessageWrapper9 extends D2_2
    implements O3_2 {
  public ProtoMessageWrapper9(L2_2 instance) {
        super(instance);
      }

}
