/*
 * Holds one film as a serializable bean of text fields. There are two groups of similar fields:
 * movieCode, movieName, descript, minutes, releaseDateTime, posterUrl and stagePhotoUrl, and
 * filmId, filmName, introduction, length, releaseDate, poster and stagePhoto. Nothing here copies
 * one group into the other, so a reader must use whichever group was filled.
 */
package cn.pridalio.youjifu.entity;

import java.io.Serializable;

/**
 * A film. score comes as a number and is kept as text.
 */
public class filmEntity implements Serializable {
	/**
	 * Fixed at 1 so a serialized instance stays readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Part of the first group. Its counterpart filmId is filled and read on its own.
	 */
	private String movieCode;
	private String movieName;
	private String category;
	private String country;
	private String director;
	private String playactor;
	private String descript;
	private String effectType;
	private String minutes;
	private String releaseDateTime;
	private String posterUrl;
	private String stagePhotoUrl;
	/**
	 * Part of the second group. Nothing here keeps it in step with movieCode.
	 */
	private String filmId;
	private String filmName;
	private String introduction;
	private String length;
	private String releaseDate;
	private String poster;
	private String stagePhoto;
	/**
	 * Always stored as text, whichever setScore overload wrote it.
	 */
	private String score;

	public String getMovieCode() {
		return movieCode;
	}

	public void setMovieCode(String movieCode) {
		this.movieCode = movieCode;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getPlayactor() {
		return playactor;
	}

	public void setPlayactor(String playactor) {
		this.playactor = playactor;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getEffectType() {
		return effectType;
	}

	public void setEffectType(String effectType) {
		this.effectType = effectType;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public String getReleaseDateTime() {
		return releaseDateTime;
	}

	public void setReleaseDateTime(String releaseDateTime) {
		this.releaseDateTime = releaseDateTime;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getStagePhotoUrl() {
		return stagePhotoUrl;
	}

	public void setStagePhotoUrl(String stagePhotoUrl) {
		this.stagePhotoUrl = stagePhotoUrl;
	}

	public String getFilmId() {
		return filmId;
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getStagePhoto() {
		return stagePhoto;
	}

	public void setStagePhoto(String stagePhoto) {
		this.stagePhoto = stagePhoto;
	}

	/**
	 * Returns the text as stored, so a score set from a double carries the form String.valueOf
	 * gave it.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * String.valueOf(8.5) gives "8.5", but String.valueOf(8.0) gives "8.0" rather than "8".
	 * Display code sees that exact text.
	 */
	public void setScore(double score) {
		this.score = String.valueOf(score);
	}
}
