/*
 * Pairs an optional Doc with a flag marking a loading placeholder row.
 */
package com.branotec.bl.features.singingForms

import com.branotec.bl.model.staticdata.mutual.Doc

class DocData(val doc: Doc?, val isLoadingViewHolder: Boolean)
