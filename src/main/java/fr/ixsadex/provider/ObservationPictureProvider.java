/*
 * An empty FileProvider subclass; all file-sharing behaviour comes from the androidx base class.
 */
package fr.ixsadex.provider;

import androidx.core.content.FileProvider;

public class ObservationPictureProvider extends FileProvider
{
}
