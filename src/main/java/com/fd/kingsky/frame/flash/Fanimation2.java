package com.fd.kingsky.frame.flash;

import java.io.IOException;
import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Loads animation files (Gdx.files.internal) and keeps each one, keyed by path and scale, so that
 * preloading (MyAsyncTask, on the loader's worker thread) and later players share it. Parsing makes
 * no GL calls.
 *
 * <pre>
 * &lt;flash endTime="1.2" width="200" height="300"&gt;
 *   &lt;layer name="Head0"&gt;
 *     &lt;frame startTime="0" endTime="0.04"&gt;
 *       &lt;element textureName="Head" x0=".." y0=".." x1=".." y1=".." x2=".." y2=".." x3=".." y3=".."/&gt;
 *     &lt;/frame&gt;
 *   &lt;/layer&gt;
 * &lt;/flash&gt;
 * </pre>
 *
 * A frame's startTime defaults to the previous frame's endTime (0 for the first); the root's
 * endTime defaults to the latest end of a layer; width and height default to 0. The scale
 * multiplies the corners, width and height, not the times.
 */
public class Fanimation2 {

	private static final HashMap<String, Fanimation> cache = new HashMap<String, Fanimation>();

	public static Fanimation getFanimation(String path) {
		return getFanimation(path, 1, 1);
	}

	public static synchronized Fanimation getFanimation(String path, float scaleX, float scaleY) {
		String key = path + "@" + scaleX + "x" + scaleY;
		Fanimation fanimation = cache.get(key);
		if (fanimation == null) {
			fanimation = new Fanimation(load(Gdx.files.internal(path), scaleX, scaleY));
			cache.put(key, fanimation);
		}
		return fanimation;
	}

	private static FlashElements load(FileHandle file, float scaleX, float scaleY) {
		XmlReader.Element root;
		try {
			root = new XmlReader().parse(file);
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't read animation: " + file, e);
		}
		FlashElements flash = new FlashElements();
		flash.width = root.getFloatAttribute("width", 0) * scaleX;
		flash.height = root.getFloatAttribute("height", 0) * scaleY;
		Array<XmlReader.Element> layerNodes = root.getChildrenByName("layer");
		flash.layersNumer = layerNodes.size;
		flash.layers = new Layer[layerNodes.size];
		float lastEnd = 0;
		for (int i = 0; i < layerNodes.size; i++) {
			Layer layer = loadLayer(layerNodes.get(i), scaleX, scaleY);
			if (layer.framesNumber > 0) {
				lastEnd = Math.max(lastEnd, layer.frames[layer.framesNumber - 1].endTime);
			}
			flash.layers[i] = layer;
		}
		flash.endTime = root.getFloatAttribute("endTime", lastEnd);
		return flash;
	}

	private static Layer loadLayer(XmlReader.Element node, float scaleX, float scaleY) {
		Layer layer = new Layer();
		layer.layerName = node.getAttribute("name");
		Array<XmlReader.Element> frameNodes = node.getChildrenByName("frame");
		layer.framesNumber = frameNodes.size;
		layer.frames = new Frame[frameNodes.size];
		float time = 0;
		for (int i = 0; i < frameNodes.size; i++) {
			XmlReader.Element frameNode = frameNodes.get(i);
			Frame frame = new Frame();
			frame.startTime = frameNode.getFloatAttribute("startTime", time);
			frame.endTime = frameNode.getFloatAttribute("endTime");
			time = frame.endTime;
			Array<XmlReader.Element> elementNodes = frameNode.getChildrenByName("element");
			frame.elementsNumber = elementNodes.size;
			frame.elements = new Element[elementNodes.size];
			for (int j = 0; j < elementNodes.size; j++) {
				frame.elements[j] = loadElement(elementNodes.get(j), scaleX, scaleY);
			}
			layer.frames[i] = frame;
		}
		return layer;
	}

	private static Element loadElement(XmlReader.Element node, float scaleX, float scaleY) {
		Element element = new Element();
		element.textureName = node.getAttribute("textureName");
		Vertex4 v = new Vertex4();
		v.x0 = node.getFloatAttribute("x0") * scaleX;
		v.y0 = node.getFloatAttribute("y0") * scaleY;
		v.x1 = node.getFloatAttribute("x1") * scaleX;
		v.y1 = node.getFloatAttribute("y1") * scaleY;
		v.x2 = node.getFloatAttribute("x2") * scaleX;
		v.y2 = node.getFloatAttribute("y2") * scaleY;
		v.x3 = node.getFloatAttribute("x3") * scaleX;
		v.y3 = node.getFloatAttribute("y3") * scaleY;
		element.vertex4 = v;
		return element;
	}
}
