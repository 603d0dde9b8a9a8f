/*
 * Three constants: two selector choices, TRANSACTION and READ_TIME, plus
 * CONSISTENCYSELECTOR_NOT_SET.
 */
package app.firestore.proto;

public enum ConsistencySelectorCase {
  TRANSACTION,
  READ_TIME,
  CONSISTENCYSELECTOR_NOT_SET,
}
