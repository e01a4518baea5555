/*
 * Turns a photo into a face embedding. ML Kit detects faces and the largest is kept. The image is
 * rotated so two landmarks lie level, then cropped to that face's box and scaled into a shared
 * 112×112 bitmap, which FaceNetModel encodes. The detector, the model and the aligned bitmap are
 * created once per instance and reused on every call.
 */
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

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import logging.Logger;

public class FaceRecognizer {
	private FaceDetector detector = FaceDetection.getClient(
			new FaceDetectorOptions.Builder()
					.setPerformanceMode(1)
					.setLandmarkMode(2)
					.setContourMode(1)
					.setClassificationMode(1)
					.build());

	private FaceNetModel faceNet;

	public FaceRecognizer(AssetManager assetManager) {
		// The 112 here must match alignedBitmap's size, because recognize reads exactly 112²
		// pixels from it.
		faceNet = FaceNetModel.create(assetManager, "mobile_face_net.tflite", 112, false);
		alignedBitmap = Bitmap.createBitmap(112, 112, Bitmap.Config.ARGB_8888);
	}

	private Bitmap alignedBitmap;

	/**
	 * Picks the face with the largest Rect from getBoundingBox(), and ties keep the earlier one. Returns null
	 * for an empty list. Zero-area faces are never chosen, so sx and sy below never divide by
	 * zero.
	 */
	private Face pickLargestFace(List<Face> faces) {
		Face maxFace = null;
		float maxArea = 0;
		for (int i = 0; i < faces.size(); i++) {
			Face face = faces.get(i);

			Rect bounds = face.getBoundingBox();

			float area = bounds.width() * bounds.height();

			if (area > maxArea) {
				maxFace = face;
				maxArea = area;
			}
		}

		return maxFace;
	}

	public float[] extractEmbedding(Bitmap bitmap, HashMap<String, Object> map) {
		InputImage image = InputImage.fromBitmap(bitmap, 0);

		Task<List<Face>> result = detector.process(image);

		// Blocks until detection finishes, so this must run off the main thread, since Tasks.await
		// rejects calls made from it. A failure is rethrown as IllegalStateException.
		try { Tasks.await(result); } catch (java.util.concurrent.ExecutionException | InterruptedException e) { throw new IllegalStateException(e); }

		List<Face> faces = result.getResult();

		Face face = pickLargestFace(faces);

		// Returns null when no face was found, and the check below returns null when either
		// landmark is missing.
		if (face == null) return null;

		Canvas cnvs = new Canvas(alignedBitmap);
		alignedBitmap.eraseColor(Color.TRANSPARENT);

		RectF bounds = new RectF(face.getBoundingBox());
		Paint landmarkPaint = new Paint();
		landmarkPaint.setColor(Color.RED);
		landmarkPaint.setStyle(Paint.Style.STROKE);
		landmarkPaint.setStrokeWidth(2);

		// calculate angle
		FaceLandmark eye1 = face.getLandmark(4);
		FaceLandmark eye2 = face.getLandmark(10);

		if (eye1 == null || eye2 == null) return null;

		PointF p1 = eye1.getPosition();
		PointF p2 = eye2.getPosition();

		// Gives the angle of the line through the two landmarks. For example, (100,100) and
		// (140,120) give atan2(20, 40) ≈ 26.6 degrees.
		double theta = Math.atan2(p2.y - p1.y, p2.x - p1.x);
		double angle = Math.toDegrees(theta);


		PointF mPoint = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);

		float sx = 112.0f / bounds.width();
		float sy = 112.0f / bounds.height();

		// The steps apply in order. The image is rotated by -angle about the landmark midpoint to
		// level the landmarks, then the unrotated face box's top-left corner is moved to the
		// origin, then the box is scaled to 112×112. A 224×224 box gives sx = sy = 0.5.
		Matrix m = new Matrix();
		m.postTranslate(-mPoint.x, -mPoint.y);
		m.postRotate((float) -angle);
		m.postTranslate(mPoint.x, mPoint.y);
		m.postTranslate(-bounds.left, -bounds.top);
		m.postScale(sx, sy);

		cnvs.drawBitmap(bitmap, m, null);
		// The map receives the shared alignedBitmap itself, which the next call overwrites.
		if (map != null)
			map.put("faceBmp", alignedBitmap);

		float[][] encodings = faceNet.recognize(alignedBitmap);

		Logger.log("match", "encoding found: " + encodings[0]);

		return encodings[0];
	}

	public float[] extractEmbedding(Bitmap bitmap) {
		return extractEmbedding(bitmap, null);
	}

}
