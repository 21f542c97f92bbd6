package app.content

import com.topirov.tnt.R

/**
 * The view ids that the code reads: ViewIds.x is R.id.x.
 */
typealias ViewIds = R.id
