/*
 * Sets Home.soundEnabled as soon as any sound finishes loading, ignoring the sample id and the
 * load status.
 */
package com.soltebex.shoppingleeks;

import android.media.SoundPool;

final class SoundLoadListener
    implements SoundPool.OnLoadCompleteListener
{

    SoundLoadListener(Home home)
    {
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status)
    {
        Home.soundEnabled = true;
    }
}
