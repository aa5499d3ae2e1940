INSERT INTO app_version VALUES ('ERP-A-1.0.4', 'erp_seed.sql', '2026-12-01');
