// Stand-in for the phone's GPU: an OpenGL ES (GL10 / GL20) that draws nothing. It hands out
// increasing ids for shaders, programs, textures, buffers and locations, reports every shader
// compiled and every program linked (with no active attributes or uniforms), and answers size
// queries with 2048, so libGDX's SpriteBatch, ShaderProgram, Texture and Mesh work as on a device.
package com.norvero.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

final class StandInGL {

	private static int lastId;

	private StandInGL() {
	}

	static GL20 gl20() {
		return (GL20) create(GL20.class);
	}

	static javax.microedition.khronos.opengles.GL10 gl10() {
		return (javax.microedition.khronos.opengles.GL10) create(javax.microedition.khronos.opengles.GL10.class);
	}

	private static Object create(Class<?> type) {
		return Proxy.newProxyInstance(StandInGL.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					String name = method.getName();
					switch (name) {
					case "glCreateShader":
					case "glCreateProgram":
					case "glGetUniformLocation":
					case "glGetAttribLocation":
						return nextId();
					case "glGenTextures":
					case "glGenBuffers":
					case "glGenFramebuffers":
					case "glGenRenderbuffers":
						if (args[1] instanceof IntBuffer) {
							IntBuffer ids = (IntBuffer) args[1];
							for (int i = 0; i < (Integer) args[0]; i++) {
								ids.put(ids.position() + i, nextId());
							}
						}
						return null;
					case "glGetShaderiv":
					case "glGetProgramiv": {
						int pname = (Integer) args[1];
						boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
						((IntBuffer) args[2]).put(0, count ? 0 : 1);
						return null;
					}
					case "glGetIntegerv":
						if (args[1] instanceof IntBuffer) {
							((IntBuffer) args[1]).put(0, 2048);
						}
						return null;
					case "glCheckFramebufferStatus":
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					case "glGetString":
						return "stand-in";
					case "glGetShaderInfoLog":
					case "glGetProgramInfoLog":
						return "";
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "StandInGL";
					default:
						Class<?> r = method.getReturnType();
						if (r == boolean.class) {
							return false;
						}
						if (r == int.class) {
							return 0;
						}
						if (r == float.class) {
							return 0f;
						}
						return null;
					}
				});
	}

	private static synchronized int nextId() {
		return ++lastId;
	}
}
