/*
 * Empty interface extending O3_2; ProtoMessageWrapper6 implements it in place of O3_2 directly.
 */
package app.firestore.proto;

import com.google.protobuf.O3_2;

public interface ProtoMessageMarker extends O3_2 {}
