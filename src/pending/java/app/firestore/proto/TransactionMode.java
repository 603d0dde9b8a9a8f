/*
 * Two modes, READ_ONLY and READ_WRITE, followed by the MODE_NOT_SET constant.
 */
package app.firestore.proto;

public enum TransactionMode {
  READ_ONLY,
  READ_WRITE,
  MODE_NOT_SET,
}
