package com.dalmelio.util;

import timber.log.Timber;

/**
 * Logging helpers over Timber that tag each message with the class's simple name. Instance methods
 * use the runtime class, so subclasses log under their own name. Static ones take the class
 * explicitly.
 */
abstract public class Loggable
{

  /**
   * Logs the event at the debug level.
   * <p>The class tag for logging is automatically
   * derived according to {@link Class#getSimpleName()}.</p>
   *
   * @param msg the message to log
   */
  protected void dbg(String msg)
  {
    // The String tag argument selects the private static dbg(String,String), not this method.
    dbg(getClassTag(),
        msg);
  }

  /**
   * The static version of {@link #dbg(String)}.
   */
  public static void dbg(Class<?> clazz, String msg)
  {
    dbg(getClassTag(clazz),
        msg);
  }


  /**
   * Logs the event at the error level.
   *
   * @param msg the message to log
   */
  protected void err(String msg)
  {
    err(getClassTag(),
        msg);
  }

  /**
   * Logs the given exception's string rep at the error level.
   *
   * @param e the exception to string to log
   */
  protected void err(Exception e)
  {
    // Logs only toString(), without a stack trace; error(Exception) keeps the trace.
    err(e.toString());
  }

  /**
   * The static version of {@link #err(String)}.
   */
  public static void err(Class<?> clazz, String msg)
  {
    err(getClassTag(clazz),
        msg);
  }

  /**
   * The static version of {@link #err(Exception)}.
   */
  public static void err(Class<?> clazz, Exception e)
  {
    err(clazz,
        e.toString());
  }


  /**
   * Logs the given exception at the error level, with its string rep
   * as the message.
   *
   * @param e the exception to log
   */
  protected void error(Exception e)
  {
    error(getClassTag(),
          e);
  }

  /**
   * The static version of {@link #error(Exception)}.
   */
  public static void error(Class<?> clazz, Exception e)
  {
    // e must not be null: it is dereferenced to build the message.
    error(getClassTag(clazz),
          e);
  }


  /**
   * The convenience to get the class tag for logging, according
   * to {@link Class#getSimpleName()}.
   */
  private String getClassTag()
  {
    return getClassTag(getClass());
  }

  /**
   * The static version of {@link #getClassTag()}.
   */
  public static String getClassTag(Class<?> clazz)
  {
    return clazz.getSimpleName();
  }


  /**
   * Logs the given message to the given member tag at the
   * debug level.
   *
   * @param msg the message to log
   */
  private static void dbg(String tag,
                          String msg)
  {
    Timber.tag(tag)
          .d(msg);
  }

  /**
   * Logs the given message to the given member tag at the
   * error level.
   *
   * @param msg the message to log
   */
  private static void err(String tag,
                          String msg)
  {
    Timber.tag(tag)
          .e(msg);
  }

  /**
   * Logs the given error to the given member tag,
   * using the toString of the exception for the message.
   *
   * @param e the exception, which must not be {@code null}
   */
  private static void error(String tag,
                            Exception e)
  {
    Timber.tag(tag)
          .e(e, e.toString());
  }

  /**
   * Logs the event at the warning level.
   *
   * @param msg the message to log
   */
  protected void warn(String msg)
  {
    warn(getClassTag(),
        msg);
  }

  /**
   * The static version of {@link #warn(String)}.
   */
  public static void warn(Class<?> clazz, String msg)
  {
    warn(getClassTag(clazz),
        msg);
  }


  private static void warn(String tag,
                           String msg)
  {
    Timber.tag(tag)
          .w(msg);
  }
}
