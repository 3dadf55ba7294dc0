package com.mivevia.examenadmision.progreso

/**
 * One row of the bar chart list: the skill's name and a short description.
 */
class ObjContentItem(var name: String, var desc: String)
