/*
 * Single-method mapping from one float to another, implemented by the identity, scroll mapping and
 * state transformers.
 */
package w;

public interface Transformer {
   float transform(float value);
}
