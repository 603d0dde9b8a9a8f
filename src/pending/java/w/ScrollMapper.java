/*
 * Transformer that turns a float delta into a long offset through owner.g and owner.d, hands that
 * offset to the handle's engine, and converts the engine's answer back through owner.f and
 * owner.c.
 */
package w;

public final class ScrollMapper implements Transformer {
   public final n0_2 owner;
   public final ScrollHandle state;

   public ScrollMapper(n0_2 owner, ScrollHandle state) {
      this.owner = owner;
      this.state = state;
   }

   @Override
   public final float transform(float delta) {
      n0_2 owner = this.owner;
      long offset = owner.d(owner.g(delta));
      n0_2 engine = this.state.owner;
      // engine.g is set to 2 before it is read, so the overscroll call always receives 2 as its
      // second argument.
      engine.g = 2;
      v.d0_2 overscroll = engine.b;
      // route through the overscroll handler only when the state can still move
      return owner.c(owner.f(overscroll != null && (engine.a.n() || engine.a.m()) ? overscroll.b(offset, engine.g, engine.j) : n0_2.a(engine, engine.h, offset, 2)));
   }
}
