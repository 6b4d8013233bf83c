<?xml version="1.0"?>
<!-- Manifest merge: the app's manifest plus every library manifest's <application> children ($libs lists them). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="libs"/>
  <xsl:template match="@*|node()"><xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy></xsl:template>
  <xsl:template match="application">
    <xsl:copy><xsl:apply-templates select="@*|node()"/><xsl:copy-of select="document($libs)/libs/manifest/application/*"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
