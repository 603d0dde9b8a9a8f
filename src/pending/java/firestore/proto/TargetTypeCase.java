/*
 * Enumerates three constants, QUERY, DOCUMENTS and TARGETTYPE_NOT_SET, whose ordinals run zero to
 * two in declared order.
 */
package firestore.proto;

public enum TargetTypeCase {
    QUERY,
    DOCUMENTS,
    TARGETTYPE_NOT_SET
  }
