package com.dalmelio.util;

import com.dalmelio.util.function.Supplier;

public class TestUtils
{

  /**
   * Returns whether the executing application is currently running a
   * unit test, in the standard sense.
   * <p>This checks for the test indicator class
   * ({@code com.dalmelio.di.TestIndicator}).</p>
   */
  public static boolean inUnitTest()
  {
    try
    {
      // Only the presence of this class decides the answer. It is looked up by name, so nothing
      // here depends on it at compile time.
      Class.forName("com.dalmelio.di.TestIndicator");
      return true;
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
  }

  /**
   * Sleeps the thread until the given supplier supplies {@code true}.
   *
   * @param until    the exit fence supplier to wait for success
   * @param msBailout the clamp to bail with an exception
   */
  public static void waitUntil(Supplier<Boolean> until,
                               long              msBailout)
    throws
      InterruptedException
  {
    long ms = System.currentTimeMillis();
    while (!until.get())
    {
      // The timeout is checked only between polls, so it can overrun by one 100 ms sleep plus the
      // supplier's own time. A supplier that is already true returns at once.
      if ((System.currentTimeMillis() - ms) > msBailout)
      {
        throw new RuntimeException("Timed out");
      }
      Thread.sleep(100);
    }
  }

}
