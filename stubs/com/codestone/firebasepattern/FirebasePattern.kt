// Stand-in for FirebasePattern (com.codestone.firebasepattern), which no registry here serves: turns a user's occupation or
// specialty into an FCM topic name ([a-zA-Z0-9-_.~%]+), e.g. "Medical Student" -> "occupation_medical_student".
package com.codestone.firebasepattern

class FirebasePattern {

    fun getOccupationPattern(occupation: String) = topic("occupation", occupation)

    fun getSpecialtyPattern(specialty: String) = topic("specialty", specialty)

    private fun topic(kind: String, name: String) =
        kind + "_" + name.trim().lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_')
}
