/*
 * Four operation kinds, UPDATE through TRANSFORM, followed by the OPERATION_NOT_SET constant.
 */
package app.firestore.proto;

public enum OperationCase {
  UPDATE,
  DELETE,
  VERIFY,
  TRANSFORM,
  OPERATION_NOT_SET,
}
