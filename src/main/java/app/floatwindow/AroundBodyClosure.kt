/*
 * Adapts AspectJ's closure interface so that proceeding from around advice runs the aspect's body
 * method with the values captured in the state array.
 */
package app.floatwindow

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class AroundBodyClosure(state: Array<Any>) : AroundClosure(state) {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun run(args: Array<Any>): Any? {
        val state = this.state
        // Slots 0 to 4 must hold the aspect, Method, target, argument array and JoinPoint in that
        // order, or the casts throw.
        return WindowManagerHook.Aspect.invoke_aroundBody0(
            state[0] as WindowManagerHook.Aspect,
            state[1] as Method,
            state[2],
            state[3] as Array<Any?>,
            state[4] as JoinPoint
        )
    }
}
