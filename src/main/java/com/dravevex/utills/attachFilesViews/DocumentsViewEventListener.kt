/*
 * Callbacks an item view uses to ask its container to remove or preview it.
 */
package com.dravevex.utills.attachFilesViews

interface DocumentsViewEventListener {

    fun onRemoveDocumentClicked(document: DocumentItemView)
    fun onPreviewDocumentClicked(document: DocumentItemView)
}
