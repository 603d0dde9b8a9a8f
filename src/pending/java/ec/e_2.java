/*
 * Declares nine operations over requests of type F and responses of type L_2; a, b, d, e and f
 * declare checked IOException or ProtocolException.
 */
package ec;

import Zb.F;
import Zb.K_2;
import Zb.L_2;

import connection.j_2;

import java.io.IOException;
import java.net.ProtocolException;

import nc.B_2;
import nc.z_2;

public interface e_2 {
    void cancel();

    z_2 b(F request, long length) throws ProtocolException;

    void a() throws IOException;

    void f() throws IOException;

    j_2 getConnection();

    B_2 g(L_2 response);

    K_2 e(boolean flag) throws IOException;

    long c(L_2 response);

    void d(F request) throws IOException;
}
