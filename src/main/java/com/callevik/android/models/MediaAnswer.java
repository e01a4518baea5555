/*
 * Describes one media attachment and the state of its transfer, for JSON (ignoring unknown
 * properties) and Java serialization. The path constructor copies a file from outside the app's
 * storage into the media directory chosen for its extension, then records local URI, size, content
 * type, name, a thumbnail for images and videos, and the client time. Upload, download, queue and
 * progress values are boxed so null means unset; most of their getters report null as false or 0,
 * and the local-file checks reset the download flags when the file is gone. equals compares url,
 * caption, progress and local path, and hashCode uses progress alone.
 */
package com.callevik.android.models;

import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.util3.FileUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * This class represents Bean for Media data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaAnswer implements Serializable {
	private static final long	serialVersionUID	= 2351333219289239224L;

	private String				mediaType;
	private String				name;
	private String				address;
	private long				size;
	private byte[]				thumbnail;
	private String				contentType;
	private double				latitude;
	private double				longitude;
	private String				localUri;
	private String				localMediaId;
	private LinkPreview			linkPreview;
	/**
	 * Public as well as exposed through getSenderId and setSenderId, so it can be changed without
	 * going through the setter.
	 */
	public UUID					senderId;
	private String				caption;
	private String				parentId;
	private String				errorMessage;
	private Long				clientTimestamp;
	private String				displaySize;
	private boolean				permissionGranted;
	private String				domain;
	private String				formAnswerFieldKeyName;

	private String				parentClassForMedia;
	private boolean				externalMedia;

	/**
	 * The upload, download and queue flags are boxed; null means unset and their getters report it
	 * as false, while the local-file checks set downloaded and queued back to null.
	 */
	private Boolean				uploaded;
	private Boolean				uploading;
	private Boolean				downloaded;
	private Boolean				downloading;
	private Boolean				queued;
	/**
	 * Null means no progress recorded; getProgress reports it as 0, but equals and hashCode use
	 * the raw value.
	 */
	private Integer				progress;

	private boolean				fetchedMediaDownloadQueue;

	private Boolean				videoCompressed;

	/**
	 * isCompressing and videoCompressed are returned as stored, so unlike the other flags their
	 * getters can return null.
	 */
	private Boolean				isCompressing;

	private int					videoCompressProgress;

	private boolean				selected;
	private boolean				fromNotification;

	public static final String	IMAGE_TYPE			= "image";
	public static final String	VIDEO_TYPE			= "video";
	public static final String	AUDIO_TYPE			= "audio";

	public static final String	PPTX_TYPE			= "application/vnd.openxmlformats-officedocument.presentationml.presentation";
	public static final String	PDF_TYPE			= "application/pdf";
	public static final String	PPT_TYPE			= "application/vnd.ms-powerpoint";
	public static final String	DOC_TYPE			= "application/msword";
	public static final String	DOCX_TYPE			= "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
	public static final String	XLS_TYPE			= "application/vnd.ms-excel";
	public static final String	XLSX_TYPE			= "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	public static final String	TEXT_TYPE			= "text/plain";
	public static final String	JPEG_TYPE			= "image/jpeg";
	public static final String	PNG_TYPE			= "image/png";
	public static final String	GIF_TYPE			= "image/gif";
	public static final String	AUDIO_MPEG_TYPE		= "audio/mpeg";
	public static final String	APK_FORMAT			= "application/vnd.android.package-archive";

	public static final String	CHAT_TYPE_MEDIA		= "CHAT_TYPE_MEDIA";
	public static final String	FORM_TYPE_MEDIA		= "FORM_TYPE_MEDIA";
	public static final String	DIRECTORY_TYPE_MEDIA	= "DIRECTORY_TYPE_MEDIA ";

	private String				url;

	private List<Float>			faceEncodings;

	/**
	 * Jackson needs a no-argument constructor to build an instance from JSON.
	 */
	public MediaAnswer() {
		super();
	}

	/**
	 * Splits the name at its last dot: "clip.tar.mp4" gives fileName "clip.tar" and extension
	 * ".mp4". With no dot fileName holds the whole name and extension is empty.
	 */
	public MediaAnswer(String path) {
		File f = new File(path);
		String fileName = f.getName();
		// Only the file name is searched for a dot, not the full path, so a dot in a parent folder
		// name does not count.
		if (f.getName().contains(".")) {
			fileName = f.getName().substring(0, f.getName().lastIndexOf("."));
		}
		String extension = "";
		if (f.getName().contains(".")) {
			extension = f.getName().substring(f.getName().lastIndexOf("."));
		}
		// Target path inside the media directory FileUtilities picks for this extension, e.g.
		// photo.jpg with extension ".jpg" gives that directory plus "/photo.jpg".
		String newFileName = FileUtilities.getMediaDirectory(extension).getAbsolutePath() + "/" + fileName + extension;

		// Files outside the app's storage are copied into its media directory
		if (path.contains(FileUtilities.getAppPackage()) || Checks.stringsEqualIgnoreCase(path, newFileName)) {
			// Already in app storage or already at the target: no copy is made, size and display
			// size come from the original file, and that file stays the local URI.
			setDisplaySize(FileUtilities.getFormattedSize(f));
			setSize(f.length());
			newFileName = path;
		} else {
			// Copies in 1024-byte chunks; try-with-resources closes both streams even when a read
			// or write fails.
			File imageFilePath = new File(newFileName);
			try (InputStream in = new FileInputStream(path);
					OutputStream out = new FileOutputStream(newFileName)) {

				byte[] buffer = new byte[1024];
				int read;
				// read returns -1 only at end of stream, and writing just the count read keeps a
				// short final chunk from adding stale buffer bytes.
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
			} catch (IOException e) {
				// An IOException is only printed; construction goes on, and File.length then
				// reports whatever reached the copy, or 0 if it was never created.
				e.printStackTrace();
			}
			setDisplaySize(FileUtilities.getFormattedSize(imageFilePath));
			setSize(imageFilePath.length());
		}
		// Points at the copy when one was made, otherwise at the given path.
		setLocalUri(newFileName);
		// The type is read from the original path and cast to String; a null type makes the
		// toLowerCase calls below throw NullPointerException.
		setContentType((String) FileUtilities.getMediaInfo(path).get("type"));
		setName(f.getName());
		// contains rather than equals, so any type holding "image", such as image/png, gets an
		// image thumbnail; types matching neither branch keep a null thumbnail.
		if (getContentType().toLowerCase().contains(IMAGE_TYPE)) {
			setThumbnail(FileUtilities.createImageThumbnail(path));
		} else if (getContentType().toLowerCase().contains(VIDEO_TYPE)) {
			setThumbnail(FileUtilities.createVideoThumbnail(path));
		}
		// Records when the attachment was created on this device, in epoch milliseconds.
		setClientTimestamp(System.currentTimeMillis());
	}

	public MediaAnswer(String path, String cap) {
		// The path constructor runs in full first, so the caption is the last field set.
		this(path);
		caption = cap;
	}

	/**
	 * Entries differ when only one has a url, when urls differ ignoring case, or when captions
	 * differ ignoring case. After that, if progress is null in both or 0 in both, equality rests
	 * on local URIs; otherwise on progress, and without a url also on local URIs. The raw progress
	 * field is used, so null and 0 do not match. getLocalUri here may clear downloaded.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || getClass() != o.getClass())
			return false;
		MediaAnswer that = (MediaAnswer) o;
		if (this.url != null && that.getUrl() == null)
			return false;
		if (this.url == null && that.getUrl() != null)
			return false;
		if (Checks.stringsEqualIgnoreCase(caption, that.getCaption()) == false)
			return false;
		if (url != null && that.getUrl() != null && that.getUrl().equalsIgnoreCase(url) == false)
			return false;
		// E.g. both progress 50, urls "a" and "A" and equal captions: the second branch returns
		// true without looking at local files.
		if ((Checks.isNull(progress) && Checks.isNull(that.progress))
				|| (Checks.integersIdentical(progress, that.progress) && Checks.integersIdentical(that.progress, 0)))
			return Objects.equals(this.getLocalUri(), that.getLocalUri());
		else
			return Objects.equals(progress, that.progress)
					&& (url != null || Objects.equals(this.getLocalUri(), that.getLocalUri()));
	}

	public String getAddress() {
		return address;
	}

	public String getCaption() {
		return caption;
	}

	/**
	 * 
	 * @return The date-time of event from client
	 */
	public Long getClientTimestamp() {
		return clientTimestamp;
	}

	public String getContentType() {
		return contentType;
	}

	public String getDisplaySize() {
		// Formats the byte count in size on every call; the displaySize field set elsewhere is not
		// read.
		return FileUtilities.formatFileSize(size);
	}

	public Boolean getDownloaded() {
		return downloaded == null ? false : downloaded;
	}

	public String getDomain() {
		return domain;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<Float> getFaceEncodings() {
		return faceEncodings;
	}

	public String getFormAnswerFieldKeyName() {
		return formAnswerFieldKeyName;
	}

	public double getLatitude() {
		return latitude;
	}

	public LinkPreview getLinkPreview() {
		return linkPreview;
	}

	public String getLocalMediaId() {
		// Creates a random id on the first read and keeps it, so later reads, and serialized
		// copies made after that read, share the same id.
		if (Checks.isNull(localMediaId)) {
			localMediaId = UUID.randomUUID().toString();
		}
		return localMediaId;
	}

	/**
	 * Returns the stored path only when the file exists. Otherwise it returns null and also resets
	 * downloaded, so a read can change state; queued is kept. getLocalUriString returns the stored
	 * value unchecked.
	 */
	public String getLocalUri() {
		if (localUri != null && FileUtilities.fileExists(localUri))
			return localUri;
		else {
			downloaded = null;
			return null;
		}
	}

	public String getLocalUriString() {
		return localUri == null ? null : localUri;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getName() {
		return name;
	}

	public String getParentClassForMedia() {
		return parentClassForMedia;
	}

	/**
	 * @return the parentId
	 */
	public String getParentId() {
		return parentId;
	}

	public Integer getProgress() {
		return progress == null ? 0 : progress;
	}

	public Boolean getQueued() {
		return queued == null ? false : queued;
	}

	public UUID getSenderId() {
		return senderId;
	}

	public long getSize() {
		return size;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public Boolean getUploaded() {
		return uploaded == null ? false : uploaded;
	}

	@Override
	public int hashCode() {
		// Hashes progress alone; every true result of equals needs the same raw progress, so equal
		// objects hash alike, but changing progress moves an object already held in a HashSet or
		// as a HashMap key.
		return Objects.hash(progress);
	}

	public Boolean isCompressing() {
		return isCompressing;
	}

	public Boolean isDownloading() {
		return downloading == null ? false : downloading;
	}

	public boolean isExternalMedia() {
		return this.externalMedia;
	}

	public boolean isFetchedMediaDownloadQueue() {
		return fetchedMediaDownloadQueue;
	}

	public boolean isFromNotification() {
		return fromNotification;
	}

	/**
	 * A missing file resets downloaded and queued.
	 */
	public boolean isLocalUriExist() {
		// Unlike getLocalUri it passes localUri to fileExists without checking it for null first.
		if (FileUtilities.fileExists(localUri))
			return true;
		else {
			downloaded = null;
			queued = null;
			return false;
		}
	}

	public boolean isPermissionGranted() {
		return permissionGranted;
	}

	public boolean isSelected() {
		return selected;
	}

	public Boolean isUploading() {
		return uploading == null ? false : uploading;
	}

	public Boolean isVideoCompressed() {
		return videoCompressed;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setClientTimestamp(Long clientTimestamp) {
		this.clientTimestamp = clientTimestamp;
	}

	public void setCompressing(Boolean isCompressing) {
		this.isCompressing = isCompressing;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setDownloaded(Boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setDownloading(Boolean downloading) {
		this.downloading = downloading;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setExternalMedia(boolean externalMedia) {
		this.externalMedia = externalMedia;
	}

	public void setFaceEncodings(List<Float> faceEncodings) {
		this.faceEncodings = faceEncodings;
	}

	public void setFetchedMediaDownloadQueue(boolean fetchedMediaDownloadQueue) {
		this.fetchedMediaDownloadQueue = fetchedMediaDownloadQueue;
	}

	public void setFormAnswerFieldKeyName(String formAnswerFieldKeyName) {
		this.formAnswerFieldKeyName = formAnswerFieldKeyName;
	}

	public void setFromNotification(boolean fromNotification) {
		this.fromNotification = fromNotification;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLinkPreview(LinkPreview linkPreview) {
		this.linkPreview = linkPreview;
	}

	public void setLocalMediaId(String localMediaId) {
		this.localMediaId = localMediaId;
	}

	public void setLocalUri(String localUri) {
		this.localUri = localUri;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentClassForMedia(String parentClassForMedia) {
		this.parentClassForMedia = parentClassForMedia;
	}

	/**
	 * @param parentId
	 *            the parentId to set
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPermissionGranted(boolean permissionGranted) {
		this.permissionGranted = permissionGranted;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	public void setQueued(Boolean queued) {
		this.queued = queued;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSenderId(UUID senderId) {
		this.senderId = senderId;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setUploaded(Boolean uploaded) {
		this.uploaded = uploaded;
	}

	public void setUploading(Boolean uploading) {
		this.uploading = uploading;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoCompressProgress(int videoCompressProgress) {
		this.videoCompressProgress = videoCompressProgress;
	}

	public void setVideoCompressed(Boolean videoCompressed) {
		this.videoCompressed = videoCompressed;
	}
}
