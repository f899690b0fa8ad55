/*
 * Background thread that runs one Splash step, chosen by the splash's secondStep flag at the
 * moment run executes.
 */
package com.soltebex.shoppingleeks;

final class SplashThread extends Thread
{
  private Splash splash;

  SplashThread(Splash splash)
  {
    this.splash = splash;
  }

  @Override
  public final void run()
  {
    try
    {
      // The lock is this thread object, so it only excludes other code that synchronizes on the
      // same instance.
      synchronized (this)
      {
        if (!splash.secondStep)
          splash.runFirstStep();
        else
          splash.runSecondStep();   
      }
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }
  }
}
