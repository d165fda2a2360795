/*
 * Java methods that forward each call to a function looked up in the responder.core namespace.
 * Loading the class loads that namespace once, which binds the functions. On each call, a method
 * reads its var and invokes the function if it is bound. If it is not, the Object methods fall
 * back to the inherited behavior, while wow, foo and main throw UnsupportedOperationException.
 */
package responder;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class core
{
  /**
   * Each var is looked up on every call, so rebinding a function takes effect without reloading
   * this class.
   */
  private static final Var mainVar = Var.internPrivate("responder.core", "-main");
  private static final Var equalsVar = Var.internPrivate("responder.core", "-equals");
  private static final Var toStringVar = Var.internPrivate("responder.core", "-toString");
  private static final Var hashCodeVar = Var.internPrivate("responder.core", "-hashCode");
  private static final Var cloneVar = Var.internPrivate("responder.core", "-clone");
  private static final Var wowVar = Var.internPrivate("responder.core", "-wow");
  private static final Var fooVar = Var.internPrivate("responder.core", "-foo");

  static
  {
    try
    {
      // If loading fails, the exception escapes unchecked, so class initialization fails.
      Util.loadWithClass("/responder/core", core.class);
    }
    catch (Exception e)
    {
      throw rethrow(e);
    }
  }

  public boolean equals(Object other)
  {
    // A var that is unbound or bound to nil counts as absent.
    Object fn = equalsVar.isBound() ? equalsVar.get() : null;

    return (fn != null) ?
      (Boolean)((IFn)fn).invoke(this, other) :
      super.equals(other);
  }

  public String toString()
  {
    Object fn = toStringVar.isBound() ? toStringVar.get() : null;

    return (fn != null) ?
      (String)((IFn)fn).invoke(this) :
      super.toString();
  }

  public int hashCode()
  {
    Object fn = hashCodeVar.isBound() ? hashCodeVar.get() : null;

    return (fn != null) ?
      ((Number)((IFn)fn).invoke(this)).intValue() :
      super.hashCode();
  }

  public Object clone()
  {
    try
    {
      Object fn = cloneVar.isBound() ? cloneVar.get() : null;

      return (fn != null) ?
        ((IFn)fn).invoke(this) :
        super.clone();
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }

  public static void wow(String text)
  {
    Object fn = wowVar.isBound() ? wowVar.get() : null;

    if (fn != null)
    {
      ((IFn)fn).invoke(text);
    }
    else
    {
      throw new UnsupportedOperationException("wow (responder.core/-wow not defined?)");
    }
  }

  public static void foo(String text)
  {
    Object fn = fooVar.isBound() ? fooVar.get() : null;

    if (fn != null)
    {
      ((IFn)fn).invoke(text);
    }
    else
    {
      throw new UnsupportedOperationException("foo (responder.core/-foo not defined?)");
    }
  }

  public static void main(String[] args)
  {
    Object fn = mainVar.isBound() ? mainVar.get() : null;

    if (fn != null)
    {
      ((IFn)fn).applyTo(RT.seq(args));
    }
    else
    {
      throw new UnsupportedOperationException("responder.core/-main not defined");
    }
  }

  // Rethrows any throwable, including checked ones, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
