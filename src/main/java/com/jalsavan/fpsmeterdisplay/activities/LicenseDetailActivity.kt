package com.jalsavan.fpsmeterdisplay.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalsavan.fpsmeterdisplay.R
import utils.setUpInfoToolbar

/**
 * Lists the open-source libraries the app ships and their licences.
 */
class LicenseDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license_detail)
        setUpInfoToolbar(this, R.string.licenses)
        findViewById<TextView>(R.id.tvLicenses).text =
            resources.getStringArray(R.array.licenses).joinToString("\n\n")
    }
}
