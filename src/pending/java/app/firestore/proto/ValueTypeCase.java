/*
 * Eleven value kinds, NULL_VALUE through MAP_VALUE, then VALUETYPE_NOT_SET as the last constant.
 */
package app.firestore.proto;

public enum ValueTypeCase {
  NULL_VALUE,
  BOOLEAN_VALUE,
  INTEGER_VALUE,
  DOUBLE_VALUE,
  TIMESTAMP_VALUE,
  STRING_VALUE,
  BYTES_VALUE,
  REFERENCE_VALUE,
  GEO_POINT_VALUE,
  ARRAY_VALUE,
  MAP_VALUE,
  VALUETYPE_NOT_SET,
}
