package app.packages

import di.g0_2
import di.i_2
import di.u_2
import di.w_2
import ei.e_2
import app.packages.o_2
import yi.c_2

abstract class AbstractPackageFragment(
    module: u_2,
    private val fqName: c_2
) : o_2(module, e_2.a_2.a, fqName.g(), g0_2.a),
    w_2 {
    // The containing declaration of a package fragment is always its module
    final override fun b_5(): u_2 {
        return super.b_5() as u_2
    }

    final override fun <R : Any?, D : Any?> C(visitor: i_2<R, D>, data: D): R =
        visitor.e(this, data)

    final override fun d(): c_2 {
        return fqName
    }

    override fun getSource(): g0_2 {
        return g0_2.a
    }

    /**
     * Built once at construction, so it keeps the module's text from that moment.
     */
    private val description = "package $fqName of $module"

    override fun toString() = description
}
