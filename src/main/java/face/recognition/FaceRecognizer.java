package face.recognition;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.List;

import pf.a_2;
import pf.c_2;
import pf.d_2;
import pf.e_2;
import pf.f_2;

import tb.Task;
import tb.l_2;

import logging.Logger;

public class FaceRecognizer {
	private d_2 detector = c_2.a(
			new e_2.a_2()
					.f(1)
					.d(2)
					.c(1)
					.b(1)
					.a());

	private FaceNetModel faceNet;

	public FaceRecognizer(AssetManager assetManager) {
		faceNet = FaceNetModel.create(assetManager, "mobile_face_net.tflite", 112, false);
		// A single 112×112 target reused on every call, so the bitmap put into map is overwritten
		// by the next extraction.
		alignedBitmap = Bitmap.createBitmap(112, 112, Bitmap.Config.ARGB_8888);
	}

	private Bitmap alignedBitmap;

	/**
	 * Picks the face with the largest Rect from b(), and ties keep the earlier one. Returns null
	 * for an empty list. Zero-area faces are never chosen, so sx and sy below never divide by
	 * zero.
	 */
	private a_2 pickLargestFace(List<a_2> faces) {
		a_2 maxFace = null;
		float maxArea = 0;
		for (int i = 0; i < faces.size(); i++) {
			a_2 face = faces.get(i);

			Rect bounds = face.b();

			float area = bounds.width() * bounds.height();

			if (area > maxArea) {
				maxFace = face;
				maxArea = area;
			}
		}

		return maxFace;
	}

	public float[] extractEmbedding(Bitmap bitmap, HashMap<String, Object> map) {
		nf.a_2 image = nf.a_2.a(bitmap, 0);

		Task<List<a_2>> result = detector.k(image);

		l_2.a(result);

		List<a_2> faces = result.l();

		a_2 face = pickLargestFace(faces);

		if (face == null) return null;

		Canvas cnvs = new Canvas(alignedBitmap);

		RectF bounds = new RectF(face.b());
		Paint landmarkPaint = new Paint();
		landmarkPaint.setColor(Color.RED);
		landmarkPaint.setStyle(Paint.Style.STROKE);
		landmarkPaint.setStrokeWidth(2);

		// calculate angle
		f_2 eye1 = face.d(4);
		f_2 eye2 = face.d(10);

		PointF p1 = eye1.a();
		PointF p2 = eye2.a();

		// Rotating by -angle makes the p1→p2 line horizontal. For example, p1 (0,0) and p2
		// (100,100) give 45°, so the image turns by -45°.
		double theta = Math.atan2(p2.y - p1.y, p2.x - p1.x);
		double angle = Math.toDegrees(theta);


		PointF mPoint = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);

		float sx = 112.0f / bounds.width();
		float sy = 112.0f / bounds.height();

		// Post-operations apply in order: rotate about mPoint, move the unrotated bounds to the
		// origin, then scale them to 112×112. A 224-wide box gives sx = 0.5.
		Matrix m = new Matrix();
		m.postTranslate(-mPoint.x, -mPoint.y);
		m.postRotate((float) -angle);
		m.postTranslate(mPoint.x, mPoint.y);
		m.postTranslate(-bounds.left, -bounds.top);
		m.postScale(sx, sy);

		cnvs.drawBitmap(bitmap, m, null);
		if (map != null)
			map.put("faceBmp", alignedBitmap);

		float[][] encodings = faceNet.recognize(alignedBitmap);

		Logger.log("match", "encoding found: " + encodings[0]);

		// Row 0 of the 1×192 output is the embedding.
		return encodings[0];
	}

	public float[] extractEmbedding(Bitmap bitmap) {
		return extractEmbedding(bitmap, null);
	}

}
