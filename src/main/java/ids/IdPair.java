/*
 * Carries two UUIDs read through getters. The annotation makes Jackson skip unrecognised JSON
 * properties instead of failing.
 */
package ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown=true)
public class IdPair {
	private UUID firstId;
	private UUID secondId;
	
	public UUID getFirstId() {
		return firstId;
	}
	
	public UUID getSecondId() {
		return secondId;
	}
}
