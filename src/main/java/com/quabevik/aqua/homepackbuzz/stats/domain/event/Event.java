/*
 * Base of every statistics event, holding the fields that all kinds share. @MappedSuperclass makes
 * subclasses map these fields for persistence, and Serializable lets an event be serialized. id,
 * dateRegistered and remoteAddress have getters only, so nothing in this class sets them. The
 * client fills dateCreated, country, language and userId through the setters.
 */
package com.quabevik.aqua.homepackbuzz.stats.domain.event;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import javax.persistence.MappedSuperclass;

/**
 * A statistics event. id, dateRegistered and remoteAddress are given by the server; a client sets
 * the rest.
 */
@MappedSuperclass
public abstract class Event implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private Date dateCreated;
	private Date dateRegistered;
	private String remoteAddress;
	private String country;
	/**
	 * A whole Locale, kept apart from country. The tests check language KOREA together with
	 * country "kr", which comes from another source.
	 */
	private Locale language;
	private Long userId;

	public Long getId() {
		return id;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public Date getDateRegistered() {
		return dateRegistered;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Locale getLanguage() {
		return language;
	}

	public void setLanguage(Locale language) {
		this.language = language;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
