/*
 * Collects touch positions as a point-picking aid: each touch-down appends the point, truncated to
 * whole units in the actor's 480x800 space, and shows it as text. Every collected point is drawn
 * as a red circle scaled to the screen. A drag more than 100 units from where the touch started
 * writes all points to trace.txt in external storage. Input is handled only after addListener is
 * called.
 */
package com.norvero.Shader;

import android.os.Environment;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.norvero.Commen.DrawFont;
import com.norvero.Resource.Resource;

import java.io.File;

public class PositionPointedAtActor extends Actor {
	float prex;
	float prey;
	private boolean[] used;
	private com.badlogic.gdx.utils.StringBuilder str;
	private int MaxPointCnt;
	private ShapeRenderer shape;
	private BitmapFont font;
	private int curCnt;
	private float[] points;
	private float width;
	private float height;

	public PositionPointedAtActor() {
		str = new com.badlogic.gdx.utils.StringBuilder();
		MaxPointCnt = 1000;
		shape = new ShapeRenderer();
		shape.setColor(Color.RED);
		font = Resource.font1.getFont();
		curCnt = 0;
		// Interleaved x,y pairs for up to MaxPointCnt points; curCnt counts the used pairs.
		points = new float[MaxPointCnt << 1];
		setPosition(0, 0);
		width = 480;
		height = 800;
		setSize(width, height);
	}

	public void setPoints(float[] pp) {
		for (int i = 0; i < pp.length; i++) {
			points[i] = pp[i];
		}
		// Replaces the whole list; the point count is half the array length, e.g. 6 floats give 3
		// points.
		curCnt = (pp.length) / 2;
	}

	public void setUsedGroup(boolean[] used) {
		this.used = used;
	}

	public void deletLastPoint() {
		if (curCnt != 0) {
			curCnt--;
			str.setLength(0);
			// After removal the text shows the new last point, or (,) when none remain.
			if (curCnt != 0) {
				str.append("(" + points[((curCnt - 1) << 1)] + ","
						+ points[(((curCnt - 1) << 1) | 1)] + ")");
			} else {
				str.append("(,)");
			}
		}

	}

	private void addPoint(float x, float y) {
		// At 1000 points new touches are rejected and only a message is shown.
		if (curCnt == MaxPointCnt) {
			str.setLength(0);
			str.append("upto the Max" + MaxPointCnt + " Points");
		} else {
			// Coordinates are truncated toward zero, e.g. 12.7 becomes 12.
			points[((curCnt) << 1)] = (int) x;
			points[(((curCnt) << 1) | 1)] = (int) y;
			str.setLength(0);
			str.append(points[(((curCnt) << 1))]);
			str.append(",");
			str.append(points[(((curCnt) << 1) | 1)]);
			curCnt++;
			Log.e("zlct", str.toString());
		}

	}

	public void addListener() {
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				addPoint(x, y);
				prex = x;
				prey = y;
				// Returning true claims the touch, so this actor receives the drag events that
				// follow.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// prex and prey are set only on touch-down, so distance is measured from the start
				// of the touch, and every drag event past 100 units rewrites the file.
				if (Math.abs(x-prex)>100 || Math.abs(y-prey)>100) {
					PrintStreamDemo();
				}
				super.touchDragged(event, x, y, pointer);
			}

			
		});
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		font.setScale(1.0F);
		font.setColor(Color.BLACK);
		DrawFont.DrawMid2(300, 600, 100, 30, font, batch, str.toString());

		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		shape.begin(ShapeRenderer.ShapeType.Filled);
		for (int ii = 0; ii < curCnt; ii++) {
			// Points are stored in 480x800 actor units and scaled to the real screen size, drawn
			// with a radius of 10.
			shape.circle(points[ii << 1] / width * Gdx.graphics.getWidth(),
					points[(ii << 1) | 1] / height * Gdx.graphics.getHeight(),
					10);
		}
		shape.end();
		super.draw(batch, parentAlpha);

	}

	public void PrintStreamDemo() {
		String path = android.os.Environment.getExternalStorageDirectory()
				.getPath() + "/trace.txt";
		File file = new File(path);
		// Creates an empty file when it is absent, so the exists check below passes.
		if (!file.exists()) {
			Gdx.files.external("trace.txt").writeString("", false);
		}
		 FileHandle out=Gdx.files.external("trace.txt");
		 // The first write replaces the file's content, and the later writes append pairs in the
		 // form {x,y,x,y}.
		 if(out.exists()){
			 out.writeString("{", false);
			 for (int ii = 0; ii < curCnt; ii++) {
					if(ii==0){
						out.writeString( points[ii << 1]+","+points[(ii << 1) | 1], true);
					}else{
						out.writeString("," +points[ii << 1]+","+points[(ii << 1) | 1],true);
					}
				
				}
			 out.writeString("}", true);
		 }
		Log.e("zlct", Environment.getExternalStorageDirectory().toString());
	}

	/**
	 * Only the ShapeRenderer is released; the font comes from Resource and is not disposed here.
	 */
	public void dispose() {
		shape.dispose();
	}
}
