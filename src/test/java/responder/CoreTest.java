/*
 * Tests class core by running each call through printed, which rebinds Clojure's *out* to a
 * StringWriter for the current thread and returns the captured text for comparison. The last test
 * checks the Object-method fallbacks and a root-bound -hashCode var.
 */
package responder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class CoreTest
{
  // What the job prints to Clojure's *out*.
  private static String printed(Runnable job)
  {
    StringWriter out = new StringWriter();
    // The binding holds only on this thread, so the job must run synchronously here.
    Var.pushThreadBindings(RT.map(RT.OUT, out));
    try
    {
      job.run();
    }
    finally
    {
      // Popping in finally keeps a failing job from leaving *out* rebound for later tests.
      Var.popThreadBindings();
    }
    return out.toString();
  }

  @Test
  public void wowPrintsItsResponse()
  {
    assertEquals("wow a b\n", printed(() -> core.wow("a b")));
  }

  @Test
  public void fooPrintsItsResponse()
  {
    assertEquals("foo x\n", printed(() -> core.foo("x")));
  }

  @Test
  public void mainGivesTheNamedResponseToEachText()
  {
    assertEquals("wow a\nwow b\n", printed(() -> core.main(new String[] {"wow", "a", "b"})));
  }

  @Test
  public void mainPrintsUsageWithoutAKnownResponse()
  {
    String usage = printed(() -> core.main(new String[0]));
    assertTrue(usage, usage.startsWith("usage:") && usage.contains("wow") && usage.contains("foo"));
    // An unknown response name prints exactly the same usage text as no arguments.
    assertEquals(usage, printed(() -> core.main(new String[] {"bar", "x"})));
  }

  @Test
  public void objectMethodsFallBackUnlessTheirVarIsBound()
  {
    core c = new core();
    assertTrue(c.toString().startsWith("responder.core@"));
    assertThrows(CloneNotSupportedException.class, c::clone);

    Var hashCodeVar = RT.var("responder.core", "-hashCode");
    // 4294967297 is 2^32 + 1, whose low 32 bits are 1, the value expected below.
    hashCodeVar.bindRoot(RT.var("clojure.core", "constantly").invoke(4294967297L));
    try
    {
      assertEquals(1, c.hashCode());
    }
    finally
    {
      // Unbinding restores the fallback hashCode for other tests.
      hashCodeVar.unbindRoot();
    }
  }
}
