package com.soltebex.shoppingleeks;

final class SplashThread extends Thread
{
  private Splash splash;

  SplashThread(Splash splash1)
  {
    splash = splash1;
  }

  @Override
  public final void run()
  {
    try
    {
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
