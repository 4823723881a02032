/*
 * Dialog listing every category, nested ones included, whose image count is below its
 * instruction's minPics, with how many images each still needs. presentDialog runs the same
 * recursive check first and shows the dialog only when at least one category falls short.
 */
package com.alrador.uscope.components.dialogs

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import com.alrador.uscope.R
import com.alrador.uscope.firebase.AssignmentsFB
import com.alrador.uscope.firebase.CategoryFB
import com.alrador.uscope.utils.Tray
import kotlin.jvm.JvmStatic

class StructuresReportDialog(context: Context, private val assignment: AssignmentsFB) : BaseDialog(context) {
    /**
     * Categories that fall short, each mapped to the number of images still needed. The
     * LinkedHashMap keeps depth-first order, with each parent before its subcategories.
     */
    private val structuresMissingImages = LinkedHashMap<CategoryFB, Int>()

    private val categoriesList: AppCompatTextView by lazy{ findViewById<AppCompatTextView>(R.id.categoriesList) }
    private val closeButton: View by lazy{
        findViewById<View>(R.id.close_dialog_button)
    }

    /**
     * Fills the map by walking every top-level structure, then shows the text and also stores it
     * in Tray.CATEGORIES.
     */
    public override fun setupViews() {
        assignment.structures.values.forEach { category -> checkMissingPictures(category) }
        categoriesList.text = categories
        Tray.CATEGORIES = categories
        closeButton.setOnClickListener { dismiss() }
    }

    /**
     * Builds one line per short category, using the plural string when more than one image is
     * needed. For example, minPics 3 with 1 image gives 2, so the plural string is used.
     */
    val categories: String
        get() {
           return  with(StringBuilder()) {
               structuresMissingImages.entries.forEach { entry ->
                   val neededImages = entry.value
                   val intId = if (neededImages > 1)
                       R.string.structure_missing_images_plural
                   else
                       R.string.structure_missing_images_single
                   append(context.getString(intId, entry.key.title, neededImages))
                   append('\n')
               }
               toString()
           }
        }

    /**
     * A category without an instruction has a minimum of 0, and null images count as 0, so it is
     * never listed. Subcategories are checked recursively.
     */
    private fun checkMissingPictures(category: CategoryFB) {
        val instructions = assignment.instructions[category.categoryId]
        val minimumImages = instructions?.minPics ?: 0
        val currentImagesCount = category.images?.size ?: 0
        if (currentImagesCount < minimumImages)
            structuresMissingImages[category] = minimumImages - currentImagesCount

        val list = category.categories?.values ?: emptyList()
        list.forEach {
            val cat= it
            checkMissingPictures(cat)
        }
    }

    @LayoutRes
    override fun getContentLayoutId() = R.layout.dialog_structures_report

    companion object {
        @JvmStatic
        fun presentDialog(context: Context, assign: AssignmentsFB?) {
            // Null assignments and assignments with nothing missing show no dialog.
            if (!assignmentHasMissingPictures(assign)) return
            assign?.let { StructuresReportDialog(context,assign).show() }

        }

        /**
         * Returns true at the first top-level structure that is short, itself or through any
         * subcategory.
         */
        private fun assignmentHasMissingPictures(assignment: AssignmentsFB?): Boolean {
            assignment ?: return false
            assignment.structures.values.forEach { category ->
                if (categoryHasMissingPictures(assignment, category))
                    return true
            }
            return false
        }

        /**
         * Same rule as checkMissingPictures, but it stops at the first short category instead of
         * collecting them all.
         */
        private fun categoryHasMissingPictures(assignment: AssignmentsFB, category: CategoryFB): Boolean {
            val minimumImages = assignment.instructions[category.categoryId]?.minPics ?: 0
            val currentImagesCount = category.images?.size ?: 0
            if (currentImagesCount < minimumImages)
                return true
            val list = category.categories?.values ?: emptyList()
            list.forEach {

                val cat= it
                if (categoryHasMissingPictures(assignment, cat))
                    return true
            }
            return false
        }
    }
}
