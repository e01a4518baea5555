package app.emoji;

import com.vanniktech.emoji.i_2;

import im.b_2;
import km.a_2;
import km.c_2;
import km.f_2;
import km.k_2;
import km.m_2;
import km.p;
import km.r_2;

public final class EmojiProviders implements i_2 {

  /**
   * Builds fresh instances on every call, always in this fixed order.
   */
  @Override public b_2[] a() {
    return new b_2[] { new m_2(), new c_2(),
        new km.i_2(), new a_2(), new r_2(),
        new k_2(), new p(), new f_2() };
  }
}
