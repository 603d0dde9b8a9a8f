/*
 * Same three constants as ConsistencySelectorCase, in the same order, declared separately.
 */
package app.firestore.proto;

public enum ConsistencySelectorOneofCase {
  TRANSACTION,
  READ_TIME,
  CONSISTENCYSELECTOR_NOT_SET,
}
