/*
 * Pairs an Anative and a Country snapshot of cured, death and diagnosed totals with their
 * increments; every field defaults to zero or an empty string.
 */
package com.eldatro.riskconsult.entity.commont

data class SituationBeen(
	var anative : Anative = Anative(),
	var country : Country = Country()
){
	data class Anative(
		var cured : Int = 0,
		var curedIncr : Int = 0,
		var date : String = "",
		var death : Int = 0,
		var deathIncr : Int = 0,
		var diagnosed : Int = 0,
		var diagnosedIncr : Int = 0,
		var title : String = ""
	)

	/**
	 * Same fields as Anative, plus suspect count and its increment.
	 */
	data class Country(
		var cured : Int = 0,
		var curedIncr : Int = 0,
		var date : String = "",
		var death : Int = 0,
		var deathIncr : Int = 0,
		var diagnosed : Int = 0,
		var diagnosedIncr : Int = 0,
		var suspect : Int = 0,
		var suspectIncr : Int = 0,
		var title : String = ""
	)
}
