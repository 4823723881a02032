/*
 * Computes, per category, how many pictures fall short of the minimum set in the assignment's
 * instructions, searching nested categories recursively. categoriesText fills the shared shortfall
 * map and then formats it as localized lines joined by HTML breaks. The two boolean checks instead
 * stop at the first shortfall, without touching the map.
 */
package com.alrador.uscope.utils

import android.content.Context
import com.alrador.uscope.R
import com.alrador.uscope.firebase.AssignmentsFB
import com.alrador.uscope.firebase.CategoryFB

class FindMissingImages(private val context: Context, private val assignment: AssignmentsFB) {

    /**
     * Maps each short category to its shortfall; it is filled only by checkMissingPictures, so
     * categories is empty until categoriesText has run.
     */
    private val structuresMissingImages = mutableMapOf<CategoryFB, Int>()

    val categoriesText: String
        get() {
            assignment.structures.values.forEach { category ->
                checkMissingPictures(category)
            }
            return categories
        }

    val categories: String
        get() {
            val stringBuilder = StringBuilder()
            structuresMissingImages.forEach {
                // A shortfall of 2 picks the plural string, and 1 the single one.
                val message = if (it.value > 1) {
                    R.string.structure_missing_images_plural
                } else {
                    R.string.structure_missing_images_single
                }
                stringBuilder.append(
                    context.getString(
                        message, it.key.title, it.value
                    )
                )
                stringBuilder.append("<br />")
            }
            return stringBuilder.toString()
        }

    fun checkMissingPictures(category: CategoryFB) {
        val instructions = assignment.instructions[category.categoryId]

        // A category with no instructions gets a minimum of 0, so it never counts as short.
        val minPics = instructions?.minPics ?: 0
        val pictures = category.images?.size ?: 0

        if (pictures < minPics) {
            // For example, minPics 3 with 1 image stores 2.
            structuresMissingImages[category] = minPics - pictures
        }

        category.categories?.values?.forEach {
            checkMissingPictures(it)
        }
    }

    /**
     * This checks the given assignment, not the one passed to the constructor.
     */
    fun assignmentHasMissingPictures(assignment: AssignmentsFB?): Boolean {
        if (assignment == null) {
            return false
        }

        assignment.structures.values.forEach{ structure ->
            if (categoryHasMissingPictures(assignment, structure)) {
                return true
            }
        }
        return false
    }

    fun categoryHasMissingPictures(assignment: AssignmentsFB, category: CategoryFB): Boolean {
        val instructions = assignment.instructions[category.categoryId]

        val minPics = instructions?.minPics ?: 0
        val pictures = category.images?.size ?: 0

        if (pictures < minPics) {
            return true
        }

        category.categories?.values?.forEach {
            categoryHasMissingPictures(assignment, it).apply {
                if (this) {
                    return true
                }
            }
        }
        return false
    }
}
