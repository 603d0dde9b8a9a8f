/*
 * Enumerates four constants, NO_DOCUMENT through DOCUMENTTYPE_NOT_SET, whose ordinals run zero to
 * three in declared order.
 */
package firestore.proto;

public enum DocumentTypeCase {
    NO_DOCUMENT,
    DOCUMENT,
    UNKNOWN_DOCUMENT,
    DOCUMENTTYPE_NOT_SET
  }
