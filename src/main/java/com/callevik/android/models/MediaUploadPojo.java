/*
 * Builds the metadata sent with one media upload: content type, name, extension, size, the form
 * field key it answers, and the directory, group or user it belongs to. The two-argument
 * constructor reads all file details from a MediaAnswer whose local file must still exist, then
 * picks the owner ids by the runtime type of its second argument. companyId, profileType and
 * filePath are set only through their setters, and unknown JSON properties are skipped when
 * reading.
 */
package com.callevik.android.models;

import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.util3.FileUtilities;

import java.io.File;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaUploadPojo implements Serializable {

	private static final long	serialVersionUID	= -2710872034919198144L;
	private static final String	PROFILE_TYPE_COMPANY	= "COMPANY";
	private String				compositeKey;
	private String				contentType;
	private String				fileName;
	private String				fileExtension;
	private String				fileSize;
	private String				directoryId;
	private String				companyId;
	private String				groupId;
	private String				userId;
	private String				profileType;
	private String				filePath;

	/**
	 * Jackson needs a no-argument constructor to build an instance from JSON.
	 */
	public MediaUploadPojo() {

	}

	public MediaUploadPojo(MediaAnswer mediaAnswer, Object object) {
		// getLocalUri returns null once the file is gone, and new File(null) throws
		// NullPointerException, so the media file must exist; it is checked again on each of the
		// three getLocalUri calls.
		File file = new File(mediaAnswer.getLocalUri());
		// The MIME type read from the file wins; the answer's stored content type is used only
		// when it is null.
		String mimeType = FileUtilities.getMimeType(mediaAnswer.getLocalUri());
		setContentType(Checks.isNull(mimeType) ? mediaAnswer.getContentType() : mimeType);
		setFileName(mediaAnswer.getName());
		setCompositeKey(mediaAnswer.getFormAnswerFieldKeyName());
		setFileExtension(FileUtilities.getFileExtension(mediaAnswer.getLocalUri()));
		// Stored as the string form of the length FileUtilities reports for the file.
		setFileSize(FileUtilities.getFileLength(file).toString());
		// For a ModelMedia owner the directory and group ids are copied; for a ModelChat the group
		// id when present, else its toUserId; any other object, null included, leaves all three
		// ids unset.
		if (object instanceof ModelMedia) {
			ModelMedia modelMedia = (ModelMedia) object;
			setDirectoryId(modelMedia.getDirectoryId());
			setGroupId(modelMedia.getGroupId());
		} else if (object instanceof ModelChat) {
			ModelChat modelChat = (ModelChat) object;
			if (modelChat.getGroupId() != null) {
				setGroupId(modelChat.getGroupId().toString());
			} else {
				setUserId(modelChat.getToUserId().toString());
			}
		}
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompositeKey() {
		return compositeKey;
	}

	public String getContentType() {
		return contentType;
	}

	public String getDirectoryId() {
		return directoryId;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getProfileType() {
		return profileType;
	}

	public String getUserId() {
		return userId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setCompositeKey(String compositeKey) {
		this.compositeKey = compositeKey;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDirectoryId(String directoryId) {
		this.directoryId = directoryId;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
