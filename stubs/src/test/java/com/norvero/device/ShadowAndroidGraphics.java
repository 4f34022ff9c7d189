// Stand-in for the phone's EGL: Robolectric has none, so libGDX's AndroidGraphics is shadowed
// where it would call EGL. The stand-in device has OpenGL ES 2.0 (checkGL20), and creating the
// surface puts a GL that draws nothing (StandInGL) where libGDX keeps its GL.
package com.norvero.device;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@RealObject
	private AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		GL20 gl = StandInGL.gl20();
		ReflectionHelpers.setField(graphics, "gl20", gl);
		ReflectionHelpers.setField(graphics, "gl", gl);
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}
}
